/*
 * Base callback for HTTP results that captures, during construction, the type argument a subclass
 * gives for T, canonicalized through Gson. getT turns that type into a blank T. When T is
 * ApiResponse of String or Any it returns an empty ApiResponse; otherwise it builds an instance by
 * reflection via toClass, and returns null on any exception. A subclass must name T directly in
 * its superclass, or construction throws.
 */
package app.http

import com.google.gson.internal.`$Gson$Types`

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

abstract class HttpCallback<T> {
    open fun onBefore() {}

    open fun onRequestError(message: String, rc: Int) {}

    abstract fun onFailure(msg: String?, err: Throwable)

    abstract fun onSuccess(data: T)

    /**
     * Computed during construction from the runtime class, so an anonymous object :
     * HttpCallback<Foo>() yields Foo.
     */
    var mType: Type? = getSuperclassTypeParameter(javaClass)

     fun getT(): T? {
        try {
            val callbackType: Type? = mType!!
            //ApiResponse<String> 或 ApiResponse<Any> 时直接返回空的 ApiResponse
            if (callbackType is ParameterizedType) {
                val isApiResponse: Boolean = callbackType.rawType.toString().contains(ApiResponse::class.java.name)
                if (isApiResponse) {
                    val typeArguments: Array<Type> = callbackType.getActualTypeArguments()
                    if (typeArguments.isNotEmpty()) {
                        val tType: Type = typeArguments.get(0)
                        //获取到的就是完整的泛型类名
                        val tName: String = tType.toString()
                        // Matching is by substring, so any argument whose name contains
                        // java.lang.String, or java.lang.Object below, takes this branch.
                        if (tName.contains(String::class.java.name)) {
                            return ApiResponse<Any>() as T
                        }
                        if (tName.contains(Any::class.java.name)) {
                            return ApiResponse<Any>() as T
                        }
                    }
                }
            }
            //其余情况按类型名反射创建实例
            val type: Type = mType ?: throw NullPointerException()
            // A parameterized type prints with its arguments and without the class prefix, so
            // forName throws and the catch returns null.
            val clz: Class<T?>? = toClass(type) as Class<T?>?
            return clz?.newInstance()

        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    internal fun getSuperclassTypeParameter(subclass: Class<*>?): Type {
        val superclass: Type? = subclass!!.getGenericSuperclass()
        if (superclass is Class<*>) {
            throw RuntimeException("Missing type parameter.")
        }
        val parameterized: ParameterizedType = superclass as ParameterizedType
        return `$Gson$Types`.canonicalize(parameterized.actualTypeArguments[0])
    }

    companion object {
        const val TYPE_NAME_PREFIX: String = "class "

        /**
         * Example: a Class prints as "class app.Foo", which is cut to "app.Foo" and loaded by
         * name; an empty name gives null.
         */
        fun toClass(type: Type): Class<*>? {
            var className: String = type.toString()
            if (className.startsWith(TYPE_NAME_PREFIX)) {
                className = className.substring(TYPE_NAME_PREFIX.length)
            }
            return if (className.isEmpty()) null else Class.forName(className)
        }
    }
}
