/*
 * Calls methods and loads classes by name through Java reflection, turning failures into
 * RuntimeException. invokeMethod looks for a declared method with the exact parameter classes in
 * the instance's class and then in each superclass, and makes it accessible so private methods can
 * be called; invokeStaticMethod looks only in the given class. Param pairs each argument's
 * declared class with its value, and its factory splits a list of them into the two arrays that
 * getDeclaredMethod and invoke need.
 */
package app.util

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Modifier

object ReflectionUtil {

    @JvmStatic
    fun invokeMethod(instance: Any, methodName: String, vararg classParameters: Param): Any? {
        try {
            val cs = Param.ParamFactory.getClasses(*classParameters)
            val os = Param.ParamFactory.getValues(*classParameters)
            // getDeclaredMethod ignores inherited methods, so each attempt covers one class; a
            // NoSuchMethodException makes walkHierarchy try the superclass.
            val findMethod = MethodAttempt { traversalClazz ->
                traversalClazz.getDeclaredMethod(methodName, *cs).run {
                    isAccessible = true
                    invoke(instance, *os)
                }
            }
            return walkHierarchy(instance.javaClass, NoSuchMethodException::class.java, findMethod)
        } catch (e: InvocationTargetException) {
            // A RuntimeException or Error thrown by the called method propagates unchanged; a
            // checked one is wrapped.
            throw e.targetException.let { if (it is RuntimeException) it else if (it is Error) it else RuntimeException(e.targetException) }
        } catch (e: Exception) {
            // This also catches RuntimeExceptions from walkHierarchy, so a method missing from the
            // whole hierarchy arrives doubly wrapped around the NoSuchMethodException.
            throw RuntimeException(e)
        }
    }

    @JvmStatic
    fun invokeStaticMethod(clazz: Class<*>, methodName: String, vararg classParameters: Param): Any? {
        try {
            val cs = Param.ParamFactory.getClasses(*classParameters)
            val os = Param.ParamFactory.getValues(*classParameters)
            val method = clazz.getDeclaredMethod(methodName, *cs)
            method.isAccessible = true
            // A non-static method is refused; that IllegalArgumentException is caught below and
            // rethrown wrapped in a RuntimeException.
            return if (Modifier.isStatic(method.modifiers)) method.invoke(null, *os) else throw IllegalArgumentException("$method is not static")
        } catch (e: InvocationTargetException) {
            throw e.targetException.let { if (it is RuntimeException) it else if (it is Error) it else RuntimeException(e.targetException) }
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }

    @JvmStatic
    @Throws(ClassNotFoundException::class)
    fun invokeStaticByName(fullyQualifiedClassName: String, methodName: String, vararg classParameters: Param): Any? {
        val clazz = loadClass(fullyQualifiedClassName)
        return invokeStaticMethod(clazz, methodName, *classParameters)
    }

    @JvmStatic
    fun isClassPresent(fullyQualifiedClassName: String): Boolean {
        // Class.forName also initializes the class, and runCatching turns any Throwable from
        // loading or initializing into false.
        return runCatching { loadClass(fullyQualifiedClassName) }.isSuccess
    }

    @JvmStatic
    @Throws(ClassNotFoundException::class)
    fun loadClass(fullyQualifiedClassName: String): Class<*> =
        Class.forName(fullyQualifiedClassName)

    /**
     * asSubclass throws ClassCastException when the loaded class is not assignable to superClazz.
     */
    @JvmStatic
    @Throws(ClassNotFoundException::class)
    fun loadSubclass(fullyQualifiedClassName: String, superClazz: Class<*>): Class<*> =
        Class.forName(fullyQualifiedClassName).asSubclass(superClazz)

    // Retries the attempt on each superclass while it fails with an exception of exceptionClass.
    private fun walkHierarchy(clazz: Class<*>, exceptionClass: Class<*>, attempt: MethodAttempt): Any? {
        var traversal = clazz
        while (true) {
            try {
                return attempt.attempt(traversal)
            } catch (e: Exception) {
                // Only exceptions of exceptionClass move the search up; any other, such as an
                // InvocationTargetException from the call itself, is rethrown.
                val superclass = if (exceptionClass.isInstance(e)) traversal.superclass else throw e
                // Above the root class superclass is null, so the search ends with the last lookup
                // failure wrapped.
                traversal = superclass ?: throw RuntimeException(e)
            }
        }
    }

    private fun interface MethodAttempt {

        fun attempt(clazz: Class<*>): Any?
    }

    class Param(val clazz: Class<*>, val value: Any?) {

        companion object ParamFactory {

            fun create(clazz: Class<*>, o: Any?): Param {
                return Param(clazz, o)
            }

            /**
             * Element i of both arrays comes from the same Param, keeping classes and values
             * aligned.
             */
            fun getClasses(vararg classParameters: Param): Array<Class<*>?> {
                return Array(classParameters.size) { i -> classParameters[i].clazz }
            }

            fun getValues(vararg classParameters: Param): Array<Any?> {
                return Array(classParameters.size) { i -> classParameters[i].value }
            }
        }
    }
}
