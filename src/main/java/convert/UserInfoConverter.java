package convert;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Copies what a room user's bean holds into another bean of the same kind or of a subclass (a
 * room user into the user card shown for them), field by field, up through their common classes.
 */
public class UserInfoConverter {

    public static void copy(Object from, Object to) throws IllegalAccessException {
        if (from == null || to == null) {
            return;
        }
        for (Class<?> type = from.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            if (!type.isInstance(to)) {
                continue;
            }
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)) {
                    continue;
                }
                field.setAccessible(true);
                field.set(to, field.get(from));
            }
        }
    }
}
