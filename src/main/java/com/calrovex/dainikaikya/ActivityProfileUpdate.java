package com.calrovex.dainikaikya;
// TEMP placeholder until the real screen lands
public class ActivityProfileUpdate extends androidx.appcompat.app.AppCompatActivity {}
