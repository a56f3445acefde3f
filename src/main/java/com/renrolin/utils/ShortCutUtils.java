/*
 * Plain data holder with public mutable fields for one shortcut entry: icon as resource, bitmap or
 * drawable, label, package, target, launch Intent and resolve info.
 */
package com.renrolin.utils;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class ShortCutUtils {
	
	public int resource; 
	public String str_info;
	public Intent intent = null;
	public Bitmap bitmap = null;
	public int selected_id;
	public  String str_lable=null;
	public  String str_package=null;
	public  String str_target=null;
	public Drawable drawable;
	public ResolveInfo resolveInfo = null;
}
