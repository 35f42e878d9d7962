/*
 * Serializable language record holding an id, a name and a native name as Strings; the values are
 * stored exactly as given and can be replaced through setters, with no checks.
 */
package com.calrovex.dainikaikya.classes;

import java.io.Serializable;

public class Langauge implements Serializable {
    /**
     * No serialVersionUID is declared, so Java computes one from the class shape.
     */
    String LanguageName, LanguageId, NativeLanguageName;

    /**
     * Arguments come in (id, name, native name) order, which differs from the field order above.
     */
    public Langauge(String languageId, String languageName, String nativeLanguageName) {
        LanguageId = languageId;
        LanguageName = languageName;
        NativeLanguageName = nativeLanguageName;
    }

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
