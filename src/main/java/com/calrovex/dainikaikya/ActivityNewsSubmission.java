package com.calrovex.dainikaikya;
// TEMP placeholder until the real screen lands
public class ActivityNewsSubmission extends androidx.appcompat.app.AppCompatActivity {}
