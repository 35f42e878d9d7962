package com.calrovex.dainikaikya;
// TEMP placeholder until the real screen lands
public class ActivityAddProduct extends androidx.appcompat.app.AppCompatActivity {}
