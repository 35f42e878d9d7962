package com.calrovex.dainikaikya;
// TEMP placeholder until the real screen lands
public class ActivityRegister extends androidx.appcompat.app.AppCompatActivity {}
