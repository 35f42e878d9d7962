package com.calrovex.dainikaikya;
// TEMP placeholder until the real screen lands
public class MainActivityAddMember extends androidx.appcompat.app.AppCompatActivity {}
