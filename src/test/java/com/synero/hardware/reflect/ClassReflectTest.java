/*
 * Checks ClassReflect on a small Base and Child pair. Public lookups find overrides and inherited
 * public methods but not private ones. Declared lookups climb superclasses up to a level limit.
 * The tests also cover merging method arrays and invoke helpers. An unknown class name, a missing
 * method, a null class or a failed call each give null rather than an exception.
 */
package com.synero.hardware.reflect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

public class ClassReflectTest {

    /**
     * Gives one overridable public method, one private method and one static method, so each
     * lookup has something it should and should not see.
     */
    public static class Base {
        public String name() {
            return "base";
        }

        private int secret() {
            return 7;
        }

        public static String twice(String s) {
            return s + s;
        }
    }

    /**
     * Overrides only name, so name resolves to Child while secret and twice stay declared on Base.
     */
    public static class Child extends Base {
        @Override
        public String name() {
            return "child";
        }
    }

    @Test
    public void publicLookupsWalkUpButSeeOnlyPublicMethods() throws Exception {
        Method name = ClassReflect.GetClassPublicMethodClass(Child.class, "name");
        // The public lookup returns Child's own override, not Base's method.
        assertEquals(Child.class, name.getDeclaringClass());
        assertEquals(Base.class, ClassReflect.GetClassPublicMethod(Base.class.getName(), "name").getDeclaringClass());
        assertNull(ClassReflect.GetClassPublicMethodClass(Child.class, "secret"));
        assertNull(ClassReflect.GetClassPublicMethodClass(null, "name"));
        assertNull(ClassReflect.GetClassPublicMethod("no.such.Class", "name"));
        assertNull(ClassReflect.GetClassPublicMethod(Child.class.getName(), "missing"));
    }

    @Test
    public void declaredLookupsReachPrivateSuperclassMethodsWithinMaxSuper() throws Exception {
        Method secret = ClassReflect.GetClassAllMethod(Child.class.getName(), "secret");
        assertEquals(7, ClassReflect.invokeMethod(secret, new Child()));

        // A level limit of 1 searches Child alone and 2 adds Base, so only the second list holds
        // Base's private secret.
        List<Method> childOnly = Arrays.asList(ClassReflect.GetClassPublicMethodsClass(Child.class, true, false, 1));
        List<Method> withParent = Arrays.asList(ClassReflect.GetClassPublicMethodsClass(Child.class, true, false, 2));
        assertFalse(childOnly.contains(Base.class.getDeclaredMethod("secret")));
        assertTrue(withParent.contains(Base.class.getDeclaredMethod("secret")));
        // For Object itself the result is null, not an empty array, even with both flags set and
        // five levels.
        assertNull(ClassReflect.GetClassPublicMethodsClass(Object.class, true, true, 5));
        assertNull(ClassReflect.GetClassAllMethod("no.such.Class", "secret"));
    }

    @Test
    public void concatNoDupKeepsOrderAndDropsOnlyEqualMethods() throws Exception {
        Method baseName = Base.class.getMethod("name");
        Method childName = Child.class.getMethod("name");
        Method twice = Base.class.getMethod("twice", String.class);
        Method secret = Base.class.getDeclaredMethod("secret");

        // The first array is kept whole and in order. From the second, twice is dropped as a
        // duplicate. Base's name stays, because Method equality includes the declaring class, so
        // it differs from Child's name.
        assertArrayEquals(new Method[] {childName, twice, baseName, secret},
                ClassReflect.concatNoDup(Child.class, new Method[] {childName, twice}, new Method[] {twice, baseName, secret}));
        // Plain concat keeps duplicates: a appears twice.
        assertArrayEquals(new String[] {"a", "b", "a"}, ClassReflect.concat(new String[] {"a", "b"}, new String[] {"a"}));
    }

    @Test
    public void invokeHelpersReturnTheResultOrNullOnFailure() throws Exception {
        Method twice = Base.class.getMethod("twice", String.class);
        // A static method is invoked without a target. "ab" doubled gives abab.
        assertEquals("abab", ClassReflect.invokeMethodArgs(twice, "ab"));
        assertEquals("child", ClassReflect.invokeMethod(Child.class.getMethod("name"), new Child()));
        // An Integer passed where a String is expected makes the call fail, and the helper gives
        // null.
        assertNull(ClassReflect.invokeMethodArgs(twice, 1));
        // A null target for an instance method also ends in null.
        assertNull(ClassReflect.invokeMethod(Base.class.getMethod("name"), null));
    }
}
