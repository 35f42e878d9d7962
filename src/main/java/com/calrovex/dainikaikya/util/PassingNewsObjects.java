/*
 * Holds one static NewsItem list that any code in the process can read or replace.
 */
package com.calrovex.dainikaikya.util;

import com.calrovex.dainikaikya.pojo.NewsItem;

import java.util.ArrayList;

public class PassingNewsObjects {

    public static ArrayList<NewsItem> arrayListNewsStatic = new ArrayList<NewsItem>();

}
