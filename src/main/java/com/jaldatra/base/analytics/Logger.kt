package com.jaldatra.base.analytics

import android.util.Log
import com.jaldatra.base.AppConfig

/**
 * 分析日志工具类，用于输出调试信息和错误日志
 */
object Logger {

    /**
     * 输出调试日志
     * @param text 日志内容
     * @param tag 可选的标签
     */
    @JvmStatic
    fun log(text: String) = debug(text)

    @JvmStatic
    fun d(text: String) = debug(text)

    @JvmStatic
    fun debug(text: String, tag: String? = null) {
        // All levels are silent until AppConfig.init sets debugEnabled.
        if (!isEnabled()) return

        // The stack walk runs even when a tag is given, because the message still carries the
        // caller's location.
        with(getCallerElement()) {
            Log.d(tag ?: getTag(this), formatMessage(this, text))
        }
    }

    /**
     * 输出错误日志
     * @param e 异常对象
     * @param tag 可选的标签
     */
    @JvmStatic
    fun error(e: Throwable, tag: String? = null) {
        if (!isEnabled()) return

        with(getCallerElement()) {
            Log.e(tag ?: getTag(this), formatMessage(this, e.toString()), e)
        }
    }

    /**
     * 格式化日志消息
     * @param stack 调用堆栈元素
     * @param text 日志内容
     * @return 格式化后的日志消息
     */
    @JvmStatic
    private fun formatMessage(stack: StackTraceElement, text: String): String {
        return buildString {
            append(getSimpleClassName(stack.className))
            append(".")
            append(stack.methodName)
            append("  (")
            append(stack.fileName)
            append(":")
            append(stack.lineNumber)
            append(") | ")
            append(text)
        }
    }

    /**
     * 获取简单的类名
     * @param fullClassName 完整的类名
     * @return 简单的类名
     */
    @JvmStatic
    private fun getSimpleClassName(fullClassName: String): String {
        // lastIndexOf gives -1 when there is no dot, so the whole name is kept.
        val lastIndex = fullClassName.lastIndexOf(".") + 1
        return fullClassName.substring(lastIndex)
    }

    /**
     * 查找调用者在堆栈中的位置
     * @param traces 堆栈跟踪元素数组
     * @return 调用者的索引位置
     */
    @JvmStatic
    private fun findCallerIndex(traces: Array<StackTraceElement>): Int {
        // Starts at 2 and returns the last Logger frame before the first non-Logger one;
        // getCallerElement adds one to reach the caller.
        for (i in 2 until traces.size) {
            if (traces[i].className != Logger::class.java.name) {
                return i - 1
            }
        }
        return -1
    }

    /**
     * 获取日志标签
     * @param element 调用堆栈元素
     * @return 格式化的日志标签
     */
    @JvmStatic
    fun getTag(element: StackTraceElement): String {
        return truncateTag(getSimpleClassName(element.className))
    }

    /**
     * 获取调用者堆栈元素
     * @return 调用者的堆栈元素
     */
    @JvmStatic
    fun getCallerElement(): StackTraceElement {
        val traces = Thread.currentThread().getStackTrace()
        val index = (findCallerIndex(traces) + 1)
            .let { if (it > traces.size) traces.size - 1 else it }
        return traces[index]
    }

    /**
     * 输出信息日志
     * @param text 日志内容
     * @param tag 可选的标签
     */
    @JvmStatic
    fun info(text: String, tag: String? = null) {
        if (!isEnabled()) return

        with(getCallerElement()) {
            Log.i(tag ?: getTag(this), formatMessage(this, text))
        }
    }

    /**
     * 检查日志是否启用
     * @return 如果调试模式启用则返回true
     */
    private fun isEnabled(): Boolean = AppConfig.isDebugEnabled

    /**
     * 截断过长的标签
     * @param tag 原始标签
     * @return 截断后的标签
     */
    @JvmStatic
    fun truncateTag(tag: String): String {
        // A 25-character name becomes "AL_" plus its first 19 characters, 22 in all; a
        // 20-character name stays whole, 23 in all.
        if (tag.length > 20) {
            return "AL_${tag.substring(0, 19)}"
        }
        return "AL_$tag"
    }

}
