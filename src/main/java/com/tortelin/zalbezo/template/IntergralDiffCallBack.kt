/*
 * Tells DiffUtil how two lists of task entities differ. An entry's identity is its type alone. Its
 * content is the type plus btnText, description, progressText and link, each compared with a
 * null-aware string check. Both checks log their result under the IntergralDiffCallBack tag.
 */
package com.tortelin.zalbezo.template

import androidx.recyclerview.widget.DiffUtil
import com.tortelin.zalbezo.template.data.IntergralTaskEntity
import com.tortelin.mylibrary.logger.Logger

class IntergralDiffCallBack(
    private val oldList: ArrayList<IntergralTaskEntity>,
    private val newList: ArrayList<IntergralTaskEntity>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    /**
     * Two entries with the same type count as the same item whatever their text, so the type acts
     * as the row key.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldConversation = oldList.get(oldItemPosition)
        val newConversation = newList.get(newItemPosition)
        val result = when {
            oldConversation.type != newConversation.type -> {
                false
            }
            else -> true
        }
        Logger.t("IntergralDiffCallBack").d("item是否相同=${result}")

        return result
    }

    /**
     * Checks run in order and the first mismatching field returns false. For example, equal types
     * and btnText but a changed description give false, and DiffUtil then reports a change for
     * that row.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldConversation = oldList.get(oldItemPosition)
        val newConversation = newList.get(newItemPosition)
        val result = when {
            oldConversation.type != newConversation.type -> {
                false
            }
            !compareStr(oldConversation.btnText, newConversation.btnText) -> {
                false
            }

            !compareStr(oldConversation.description, newConversation.description) -> {
                false
            }

            !compareStr(oldConversation.progressText, newConversation.progressText) -> {
                false
            }
            !compareStr(oldConversation.link, newConversation.link) -> {
                false
            }
            else -> true
        }
        Logger.t("IntergralDiffCallBack").d("item是否相同=${result}")
        return result
    }

    /**
     * Both null counts as equal and exactly one null counts as unequal, so null and an empty
     * string differ.
     */
    private fun compareStr(old: String?, new: String?): Boolean {
        return when {
            old != null && new != null -> {
                old == new
            }
            old == null && new == null -> {
                true
            }
            else -> false
        }
    }
}
