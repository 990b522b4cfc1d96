/*
 * Declares an empty final activity that inherits all behavior from AppCompatActivity.
 */
package com.torsavio.library_template;

import androidx.appcompat.app.AppCompatActivity;

public final class TemplateTest extends AppCompatActivity {
}
