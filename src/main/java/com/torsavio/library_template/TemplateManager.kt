/*
 * Keeps a process-wide registry mapping Tangram cell type names to View classes and builds Tangram
 * engines from it. Callers register or unregister cells, and createEngine copies every current
 * mapping into a fresh builder. All access to the map is locked on the singleton instance, so
 * registration and engine creation may run on different threads.
 */
package com.torsavio.library_template

import android.content.Context
import android.view.View
import com.tmall.wireless.tangram3.TangramBuilder
import com.tmall.wireless.tangram3.TangramEngine
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmStatic

/**
 * 组件工具类
 */
class TemplateManager private constructor() {
    /**
     * Registering an existing type replaces its class; only read or written while holding the
     * holder lock.
     */
    private val marsCell: HashMap<String, Class<out View>> = hashMapOf<String, Class<out View>>()

    companion object {
        // Created once on first access, guarded by the lazy lock.
        private val holder: TemplateManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            TemplateManager()
        }

        @JvmStatic
        fun getInstance(): TemplateManager = holder
    }



    fun createEngine(context: Context): TangramEngine {

        val builder = TangramBuilder.newInnerBuilder(context)
        synchronized(holder) {
            for (type:String in marsCell.keys) {
                // Non-null because the key comes from the same map under the same lock.
                val clazz = marsCell[type]!!
                builder.registerCell(type, clazz)
            }
        }
        return builder.build()

    }

    fun createBuilder(){

    }

    /**
     * 注册组件
     * @param type 组件类型
     * @param clazz 组件View Class
     */
    fun registMarsCell(type: String, clazz: Class<out View>) {
        synchronized(holder){
            marsCell[type] = clazz
        }
    }

    /**
     * 卸载组件
     * @param type 组件类型
     */
    fun unRegistMarsCell(type: String) {
        synchronized(holder){
            marsCell.remove(type)
        }
    }
}
