/*
 * Wraps one node of an assist structure by copying its identifying and type properties when
 * constructed. Its init block reads the node's current value once into the value slots that match
 * the value's kind. getValueAsString turns whichever slot was filled back into a string.
 * toAutofillValue goes the other way, building a platform value from a string according to
 * autofillType. Equality and hashing both rely on the node, uniqueId and autofillType.
 */
package app.autofill

import android.app.assist.AssistStructure
import android.view.View.AUTOFILL_TYPE_DATE
import android.view.View.AUTOFILL_TYPE_LIST
import android.view.View.AUTOFILL_TYPE_TEXT
import android.view.View.AUTOFILL_TYPE_TOGGLE
import android.view.autofill.AutofillValue

import java.util.ArrayList

class AutofillField(val node: AssistStructure.ViewNode) {
    /**
     * Combines the node's view id with its hash code, so id 12 and hash 3456 give "12_3456".
     */
    val uniqueId = "${node.id}_${node.hashCode()}"
    val autofillType = node.autofillType
    val focused = node.isFocused
    val autofillId = node.autofillId
    val inputType = node.inputType
    val htmlInfo = node.htmlInfo
    val hint = node.hint
    val idEntry = node.idEntry
    /**
     * Keeps only six recognized hint strings, in their original order, and drops any other hint. A
     * node with no hints leaves this null rather than an empty list.
     */
    val autofillHints = node.autofillHints?.mapNotNull {
        when (it) {
            "name", "username", "phone", "emailAddress", "creditCardNumber", "password" -> it
            else -> null
        }
    }?.let(::ArrayList)

    var listIndex: Int? = null
    var textValue: String? = null
    var dateValue: Long? = null
    var toggleValue: Boolean? = null


    /**
     * Returns null for an unhandled type, or for a list value that is not among the filtered
     * hints. For a toggle, any string other than "true" (case ignored) gives false. For a date,
     * toLong throws on non-numeric text.
     */
    fun toAutofillValue(value: String): AutofillValue? {
        return when (autofillType) {
            AUTOFILL_TYPE_TEXT -> AutofillValue.forText(value)
            AUTOFILL_TYPE_TOGGLE -> AutofillValue.forToggle(value.toBoolean())
            AUTOFILL_TYPE_LIST -> {
                // The index is the string's position within the filtered hints, not within the
                // node's options. For example, hints ["username", "password"] with value
                // "password" give 1, while "name" gives null.
                val index = autofillHints?.indexOf(value)?.takeIf { it >= 0 }
                if (index != null) AutofillValue.forList(index) else null
            }

            AUTOFILL_TYPE_DATE -> AutofillValue.forDate(value.toLong())
            else -> null
        }
    }

    init {
        val autofillValue = node.autofillValue
        if (autofillValue != null) {
            when {
                autofillValue.isList -> {
                    // With no options, or an empty option array, both list slots stay null, so
                    // getValueAsString later returns null for this field.
                    val options = node.autofillOptions?.takeIf { it.isNotEmpty() }
                    if (options != null) {
                        listIndex = node.autofillValue?.listValue
                        // Stores the selected option as text, so a list value fills both listIndex
                        // and textValue.
                        textValue = options[node.autofillValue!!.listValue].toString()
                    }
                }

                autofillValue.isDate -> {
                    dateValue = node.autofillValue?.dateValue
                }

                autofillValue.isText -> {
                    textValue = node.autofillValue?.textValue?.toString()
                }

                autofillValue.isToggle -> {
                    toggleValue = node.autofillValue?.toggleValue
                }
            }
        }
    }

    override fun toString(): String {
        return "Field(focused=$focused, inputType=$inputType, htmlInfo=$htmlInfo, " +
                "hint=$hint, idEntry=$idEntry, autofillHints=$autofillHints)"
    }

    fun getValueAsString() =
        when {
            // For a list field with non-blank text, the index is returned instead of the option
            // text, so index 2 gives "2"; any other field returns the text itself. Blank or null
            // text falls through to the date and toggle checks.
            textValue?.isNotBlank() == true -> listIndex?.takeIf {
                autofillType == AUTOFILL_TYPE_LIST
            }?.toString() ?: textValue.toString()
            dateValue != null -> dateValue.toString()
            toggleValue != null -> toggleValue.toString()
            else -> null
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AutofillField

        // hashCode folds these same three values with multiplier 31, which keeps it consistent
        // with equals.
        if (node != other.node) return false
        if (uniqueId != other.uniqueId) return false
        if (autofillType != other.autofillType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = node.hashCode()
        result = 31 * result + uniqueId.hashCode()
        result = 31 * result + autofillType
        return result
    }
}
