/*
 * Plain holder for a custom theme, with empty name and picture strings and drawable resource
 * fallbacks.
 */
package com.renrolin.themes.utils;

import com.appz.assistive.touch.R;

public class CustomThemeUtils {

    public String name = "";
    public String main_pic = "";
    public String sub_pic = "";
    public int main_pic_resouces = R.drawable.popup_bg;
    public int sub_pic_resouces = R.drawable.theme_white;

}
