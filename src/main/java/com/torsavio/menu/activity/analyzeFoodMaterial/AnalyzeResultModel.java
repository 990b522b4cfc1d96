/*
 * Implements the result model contract and declares no members of its own.
 */
package com.torsavio.menu.activity.analyzeFoodMaterial;

public final class AnalyzeResultModel
      implements AnalyzeResultContract.Model {
}
