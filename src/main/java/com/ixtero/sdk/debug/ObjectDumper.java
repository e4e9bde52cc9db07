/*
 * Builds debug text for objects. Values with their own toString are shown as they are, while
 * objects that print in the default ClassName@hash form are expanded into their declared fields by
 * reflection.
 */
package com.ixtero.sdk.debug;

import java.lang.reflect.Field;

public final class ObjectDumper {

    /**
     * Fields whose type name matches one of these, ignoring case, are printed by value; other
     * fields, boxed numbers included, print as "Object".
     */
    public static final String[] primitiveTypeNames = new String[]{
            "int",
            "java.lang.String",
            "boolean",
            "char",
            "float",
            "double",
            "long",
            "short",
            "byte"
    };

    public static StackTraceElement getCallerTrace() {
        return Thread.currentThread().getStackTrace()[4];
    }

    public static String toDebugString(Object obj) {
        if (obj == null) return "Object{object is null}";

        if (obj.toString().startsWith(obj.getClass().getName() + "@")) {

            StringBuilder builder = new StringBuilder(obj.getClass().getSimpleName() + "{");
            // getDeclaredFields covers only this class's own fields, static ones included, and not
            // inherited ones.
            for (Field field : obj.getClass().getDeclaredFields()) {

                field.setAccessible(true);
                boolean isExists = false;

                for (String typeName : primitiveTypeNames) {
                    if (field.getType().getName().equalsIgnoreCase(typeName)) {
                        Object value = null;
                        try {
                            value = field.get(obj);
                        } catch (IllegalAccessException e) {
                            value = e;
                        } catch (Throwable e) {
                            // value stays null
                        }
                        builder.append(String.format("%s=%s, ", field.getName(), value == null ? "null" : value.toString()));
                        isExists = true;
                        break;
                    }
                }

                if (!isExists) {
                    builder.append(String.format("%s=%s, ", field.getName(), "Object"));
                }
            }

            // With no fields the text ends with "}" directly; otherwise only the trailing comma is
            // replaced, so one field a=1 yields "Foo{a=1} " with the space kept.
            if (builder.charAt(builder.length() - 1) == '{') return builder.append("}").toString();
            return builder.replace(builder.length() - 2, builder.length() - 1, "}").toString();
        }

        return obj.toString();
    }
}
