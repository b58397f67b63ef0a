// Stand-in for Minecraft's KeyBinding (class_304): counts presses for wasPressed().
package net.minecraft;

public class class_304 {
    public final String translationKey;
    public final String category;
    private final int code;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.code = code;
        this.category = category;
    }

    public void press() {
        timesPressed++;
    }

    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    public class_2561 method_16007() {
        // Gives the code as one character; vanilla gives the key's localized name.
        return class_2561.method_43470(String.valueOf((char) code));
    }
}
