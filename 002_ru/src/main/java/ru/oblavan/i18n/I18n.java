package ru.oblavan.i18n;

public class I18n {

    /**
     * Translates keys for each player locale
     *
     * @param key key to use
     * @param arguments arguments to hold
     * @return String which will be translated by players client
     */
    public static String of(String key, Object... arguments) {
        StringBuilder builder = new StringBuilder(32);
        // The prefix is added only when missing, so it never doubles.
        if (key.startsWith("i18n.")) {
            builder.append(key);
        } else {
            builder.append("i18n.").append(key);
        }
        for (Object arg : arguments) {
            String objectInString = String.valueOf(arg);
            // Arguments that are keys themselves are wrapped in parentheses, e.g. of("a",
            // "i18n.b", 5) gives "i18n.a|!|(i18n.b)|!|5".
            if (objectInString.startsWith("i18n.")) {
                builder.append("|!|").append('(').append(objectInString).append(')');
            } else {
                builder.append("|!|").append(objectInString);
            }
        }

        return builder.toString();
    }

}
