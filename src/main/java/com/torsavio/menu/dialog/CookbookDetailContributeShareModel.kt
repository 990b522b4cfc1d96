/*
 * Empty Model implementation that adds nothing beyond the BaseModel contract.
 */
package com.torsavio.menu.dialog

class CookbookDetailContributeShareModel : CookbookDetailContributeShareContract.Model
