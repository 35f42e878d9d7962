package com.calrovex.dainikaikya;
// TEMP placeholder until the real screen lands
public class ActivityWriteReview extends androidx.appcompat.app.AppCompatActivity {}
