/*
 * Looks up reflected methods by name, either from a class object or from a class name, and invokes
 * them, reporting lookup and invocation failures as null. GetClassPublicMethodsClass walks up the
 * superclass chain, stopping before java.lang.Object, and merges each level's methods through
 * concatNoDup. The name lookups scan that merged array for the first name match, and the string
 * variants resolve the class with Class.forName first. The only shared state is DEBUG, which gates
 * logging.
 */
package com.synero.hardware.reflect;

import android.annotation.SuppressLint;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.Arrays;

public class ClassReflect
{
    public static final String TAG        = "ClassReflect";
    /**
     * Limits how many classes the walk visits; because the counter is pre-decremented, 100 allows
     * the starting class plus 99 superclasses.
     */
    public static final int    MAX_SUPER_LEVEL  = 100;

    private static boolean     DEBUG = false;
    
    @SuppressLint("NewApi")
    public static <T> T[] concat(T[] first, T[] second) {
        // Keeps all of first followed by all of second, with no duplicate removal.
        T[] result = Arrays.copyOf(first, first.length + second.length);
            System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }
    
    @SuppressLint("NewApi")
    public static Method[] concatNoDup(Class<?> theClass, Method[] first, Method[] second) {
        // Sized for the case where nothing in second is a duplicate; only the first idx_added
        // slots are filled and copied.
        Method[] temp = new Method[second.length];
        String classPath = theClass.getName(); 
        int idx_added = 0;
        for(int idx_second=0; idx_second < second.length; idx_second++) {
        	Method m = second[idx_second];
            boolean dup = false;
            for (int j=0; j < first.length; j++ ){
                // Method.equals compares declaring class, name, parameter and return types, so an
                // inherited public method returned at two levels counts as a duplicate. Repeats
                // within second alone are all kept.
                if (first[j].equals(m)) {
                    if(DEBUG) {
                    	Log.d(TAG, "DUP Method:" + m.getName());
                    }
                    dup = true;
                    break;
                }
            }                      
            if (!dup) {
    			temp[idx_added++] = m; 
    			if(DEBUG) {
    				Log.d(TAG, classPath + ":" + m.getName() );
    			}
            }
        }
        // Example: first has 5 methods and second has 4, one of them already in first, so
        // idx_added is 3 and the result has 8 entries.
        Method[] result = Arrays.copyOf(first, first.length + idx_added);
        System.arraycopy(temp, 0, result, first.length, idx_added);
        return result;
    }
    
	public static Method[] GetClassPublicMethodsClass(Class<?> theClass, boolean getSuper, boolean getPublic, int maxSuper) {
    	Method[] allMethods = null;
    	Method[] theMethods = null;
    	// Object itself is never collected, so passing Object or null returns null.
    	while (theClass!=null && !theClass.getName().equals("java.lang.Object")) {
    		if(getPublic) {
    			// getMethods includes inherited public methods, while getDeclaredMethods returns
    			// only this class's own methods of any access.
    			theMethods = theClass.getMethods();
    		}
    		else {
        		theMethods = theClass.getDeclaredMethods();
    		}
    		if(theMethods != null) {		//did get Methods.
    	    	if(allMethods == null) {
    	    		allMethods = theMethods;
    	    	}
    	    	else {
    				allMethods = concatNoDup(theClass, allMethods, theMethods);
    	    	}
    		}
    		// With maxSuper 1, the counter drops to 0 and only the starting class is read; with 3,
    		// at most three classes are read.
    		if(getSuper && (--maxSuper > 0)) {	//request search super classes, and iteration not exceed the maximum.
    			theClass = theClass.getSuperclass();
    		}
    		else {
    			break;
    		}
    	}

    	if(DEBUG && allMethods != null) {
        	int cnt = 0; 
        	for (Method m : allMethods ){
        		Log.d(TAG, "" + cnt + ":" + m.getName());
        		++cnt;
        	}
    	}
    	return allMethods;
    }
    
    public static Method GetClassPublicMethodClass(Class<?> theClass, String methodName) {
    	Method method = null;

    	if(theClass == null) {
    		return method;
    	}

    	Method[] allMethods = GetClassPublicMethodsClass(theClass, true, true, MAX_SUPER_LEVEL);
    	if(allMethods == null) {
    		return method;
    	}
		// Only the name is compared, so among overloads the first one in the merged array wins,
		// whatever its parameters.
		for(Method m : allMethods) {
    		if(m.getName().equals(methodName)) {
    			method = m;
    			break;
    		}
		}

		return method;
    }
    
    public static Method GetClassAllMethodClass(Class<?> theClass, String methodName) {
    	Method method = null;
    	if(theClass == null) {
    		return method;
    	}
    	Method[] allMethods = GetClassPublicMethodsClass(theClass, true, false, MAX_SUPER_LEVEL);
    	if(allMethods == null) {
    		return method;
    	}

		for(Method m : allMethods) {
    		if(m.getName().equals(methodName)) {
    			method = m;
    			break;
    		}
		}
		if (method != null) {
			// Lets a non-public method found in the declared lists be invoked without an access
			// error.
			method.setAccessible(true);
		}

    	return method;
    }
    
	public static Method GetClassPublicMethod(String classPath, String methodName) {
		Class<?> theClass;
		Method m = null;
		try {
			// Only ClassNotFoundException is caught here, and it yields null.
			theClass = Class.forName(classPath);
			m = GetClassPublicMethodClass(theClass, methodName);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			m = null;
			return m;
		}

		return m;
	}
    
	public static Method GetClassAllMethod(String classPath, String methodName) {
		Class<?> theClass;
		Method m = null;
		try {
			theClass = Class.forName(classPath);
			m = GetClassAllMethodClass(theClass, methodName);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			m = null;
			return m;
		}

		return m;
	}

    public static Object invokeMethod(Method m, Object receiver, Object... args) {
		Object retObject = null;
		try {
			// Any exception, including one thrown by the invoked method itself, is printed and
			// turned into null, so a null result cannot be told apart from a failure.
			retObject = m.invoke(receiver, args);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return retObject;
	}
	
	public static Object invokeMethodArgs(Method m, Object... args) {
		Object retObject = null;
		try {
			// Passing a null receiver means only static methods can succeed; an instance method
			// fails inside the catch and returns null.
			retObject = m.invoke(null, args);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return retObject;
	}
	
}
