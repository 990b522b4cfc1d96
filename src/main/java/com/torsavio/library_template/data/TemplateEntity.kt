package com.torsavio.library_template.data

/**
 * A server-configured page (ITemplateService template/{type}): content is the Tangram page as JSON text,
 * {"data": {"cards": [...]}}.
 */
data class TemplateEntity(
    val content: String? = null
)
