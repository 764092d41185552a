// Stand-ins for the deep-link service's event, standard event names, content metadata, currency and link properties.
package io.branch.referral.util

import android.content.Context
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.Branch

/** Holds what it is given; logEvent keeps it in Branch.loggedEvents. */
class BranchEvent(val name: String) {
    val contentItems = mutableListOf<BranchUniversalObject>()
    val properties = mutableMapOf<String, Any?>()
    val customData = mutableMapOf<String, String>()

    constructor(event: BRANCH_STANDARD_EVENT) : this(event.name)

    fun addContentItems(vararg items: BranchUniversalObject) = apply { contentItems += items }

    fun setTransactionID(id: String) = apply { properties["transaction_id"] = id }

    fun setCurrency(currency: CurrencyType?) = apply { properties["currency"] = currency }

    fun setRevenue(revenue: Double) = apply { properties["revenue"] = revenue }

    fun setShipping(shipping: Double) = apply { properties["shipping"] = shipping }

    fun setSearchQuery(query: String) = apply { properties["search_query"] = query }

    fun setDescription(description: String) = apply { properties["description"] = description }

    fun addCustomDataProperty(key: String, value: String) = apply { customData[key] = value }

    fun logEvent(context: Context) {
        Branch.getAutoInstance(context).loggedEvents += this
    }
}

enum class BRANCH_STANDARD_EVENT { COMPLETE_REGISTRATION }

enum class CurrencyType {
    KRW;

    companion object {
        @JvmStatic
        fun getValue(code: String) = entries.firstOrNull { it.name == code }
    }
}

class ContentMetadata {
    var sku: String? = null
    var productName: String? = null
    var price: Double? = null
    var currencyType: CurrencyType? = null
    var quantity: Double? = null
    var productVariant: String? = null
    var productBrand: String? = null
}

class LinkProperties {
    val controlParams = HashMap<String, String>()
}
