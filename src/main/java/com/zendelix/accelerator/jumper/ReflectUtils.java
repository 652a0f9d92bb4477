package com.zendelix.accelerator.jumper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;

/**
 * Static reflection helpers; the class cannot be instantiated.
 */
public final class ReflectUtils {

    private ReflectUtils() {

    }

    /**
     * Check the class is sub class of param super class.
     *
     * @param clazz  The class
     * @param parent The parent class
     * @return True or false
     */
    public static boolean isSubclassOf(Class<?> clazz, Class<?> parent) {
        if (clazz == null) {
            return false;
        }
        if (clazz.equals(parent)) {
            return true;
        }
        // Interfaces are searched before the superclass, both recursively, so a match anywhere in
        // the type hierarchy counts.
        Class<?>[] in = clazz.getInterfaces();
        for (Class<?> c : in) {
            if (isSubclassOf(c, parent)) {
                return true;
            }
        }
        Class<?> su = clazz.getSuperclass();
        return su != null && isSubclassOf(su, parent);
    }

    /**
     * Create object  like clazz.newInstance(params).
     *
     * @param clazz  The class which need create object
     * @param params Params of the constructor, may be null
     * @return A new object.
     */
    public static <T> T newInstance(Class<T> clazz, Object... params) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        if (clazz == null) {
            return null;
        }
        // A null array selects the no-argument constructor.
        if (params == null) {
            return clazz.newInstance();
        }
        Class<?>[] types = new Class<?>[params.length];
        for (int i = 0, len = params.length; i < len; i++) {
            types[i] = params[i].getClass();
        }
        // The lookup uses each argument's runtime class, so the declared parameter types must
        // match exactly. For example, an Integer argument does not find an int or Number
        // parameter.
        Constructor<T> constructor = clazz.getDeclaredConstructor(types);
        return constructor.newInstance(params);

    }

    /**
     * Get generic type of type {@code type}.
     *
     * @param type The type, may be null
     * @return The generic type of {@code Type}. May be null. May be {@link WildcardType}
     */
    public static Type getGenericType(Type type) {
        // A null or non-parameterized type gives null.
        if (type instanceof ParameterizedType) {
            Type[] types = ((ParameterizedType) type).getActualTypeArguments();
            // only the first type argument is used
            return types[0];
        }
        return null;
    }

    /**
     * Check generic type of type {@code type} .
     *
     * @param type The type, may be null
     * @param c    Generic must equals to c
     * @return True or false
     */
    public static boolean checkGenericType(Type type, Class c) {
        if (type == null || !(type instanceof ParameterizedType)) {
            return false;
        }
        Type[] types = ((ParameterizedType) type).getActualTypeArguments();
        // Only the first type argument is checked. A plain class matches only when it is c itself.
        Type inn = types[0];
        if (inn instanceof Class) {
            return inn == c;
        } else if (inn instanceof WildcardType) {
            WildcardType wt = (WildcardType) inn;
            // A "? super L" wildcard matches when L is c or a subtype of c. A "? extends U"
            // wildcard matches when c is U or a subtype of U. Lower bounds are checked first
            // because a "? super" wildcard still reports Object as its upper bound.
            Type[] s = wt.getLowerBounds();
            if (s != null && s.length != 0) {
                return isSubclassOf((Class<?>) s[0], c);
            }
            s = wt.getUpperBounds();
            if (s != null && s.length != 0) {
                return isSubclassOf(c, (Class<?>) s[0]);
            }
        }
        return false;
    }

    /**
     * Set the value of a field on the object.
     *
     * @param fieldObj   Field obj
     * @param fieldName  Filed name
     * @param paramValue Param
     */
    public static void setFieldValue(Object fieldObj, String fieldName, Object paramValue) {

        final Field field = getAccessibleField(fieldObj, fieldName);
        if (field == null) {
            throw new IllegalArgumentException("Could not find field [" + fieldName + "] on target [" + fieldObj + ']');
        }

        // An IllegalAccessException is only printed, so the method returns without writing. A
        // value of the wrong type still throws IllegalArgumentException from Field.set.
        try {
            field.set(fieldObj, paramValue);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    /**
     * get the accessible param from object.
     *
     * @param fieldObj  Field object
     * @param fieldName Field name
     * @return The field, or null if not found
     */
    public static Field getAccessibleField(final Object fieldObj, final String fieldName) {
        if (fieldObj == null) {
            throw new IllegalArgumentException("object can't be null");
        }
        if (fieldName == null || fieldName.length() <= 0) {
            throw new IllegalArgumentException("fieldName can't be blank");
        }

        // Walks from the runtime class up to Object, without searching Object itself. The first
        // declaring class wins, so a subclass field hides a superclass field of the same name.
        Class<?> superClass = fieldObj.getClass();
        while (superClass != Object.class) {
            try {
                Field field = superClass.getDeclaredField(fieldName);
                makeAccessible(field);
                return field;
            } catch (NoSuchFieldException e) {
                // Field in this class not found, try superclass
            }
            superClass = superClass.getSuperclass();
        }

        return null;
    }

    /**
     * Make the field accessible if it is not public, its declaring class is not public,
     * or it is final.
     *
     * @param field Field
     */
    public static void makeAccessible(final Field field) {
        // setAccessible is called only for a non-public field, a field in a non-public class, or a
        // final field, and only if it is not already accessible.
        if ((!Modifier.isPublic(field.getModifiers()) || !Modifier.isPublic(field.getDeclaringClass().getModifiers()) || Modifier
                .isFinal(field.getModifiers())) && !field.isAccessible()) {
            field.setAccessible(true);
        }
    }
}
