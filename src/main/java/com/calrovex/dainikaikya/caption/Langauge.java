package com.calrovex.dainikaikya.caption;

import java.io.Serializable;

/**
 * Serializable holder for a language's id, its English name and its native-script name.
 */
public class Langauge implements Serializable {
    String LanguageName, LanguageId, NativeLanguageName;


    public String getLanguageName() {
        return LanguageName;
    }

    public void setLanguageName(String languageName) {
        LanguageName = languageName;
    }

    public String getLanguageId() {
        return LanguageId;
    }

    public void setLanguageId(String languageId) {
        LanguageId = languageId;
    }

    public String getNativeLanguageName() {
        return NativeLanguageName;
    }

    public void setNativeLanguageName(String nativeLanguageName) {
        NativeLanguageName = nativeLanguageName;
    }

}
