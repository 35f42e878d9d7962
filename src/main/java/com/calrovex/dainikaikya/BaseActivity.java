package com.calrovex.dainikaikya;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common base of the news-reading screens. They share nothing beyond AppCompatActivity.
 */
public abstract class BaseActivity extends AppCompatActivity {
}
