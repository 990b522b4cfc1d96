/*
 * Converts Markdown to HTML with one parser and one renderer, each built once and reused.
 */
package com.tortelin.zalbezo.chatgpt

import com.vladsch.flexmark.html.HtmlRenderer
import com.vladsch.flexmark.parser.Parser

object McookMarkdown {
    /**
     * Built with no extensions, so only core Markdown syntax is recognised.
     */
    private val parser: Parser = Parser.builder().build()
    private val renderer: HtmlRenderer = HtmlRenderer.builder().build()

    // 渲染失败时原样返回 Markdown 文本。
    fun toHtml(markdown: String): String {
        return try {
            renderer.render(parser.parse(markdown))
        } catch (e: Exception) {
            markdown
        }
    }
}
