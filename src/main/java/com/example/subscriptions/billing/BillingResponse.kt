/*
 * Wraps a Play Billing response code and sorts it by set membership into recoverable,
 * nonrecoverable, terrible-failure, graceful and OK groups. The groups share no code, so at most
 * one predicate is true for a given value. A code outside all five groups makes every predicate
 * return false.
 */
package com.example.subscriptions.billing

import com.android.billingclient.api.BillingClient

/**
 * As a value class with a single Int, it is usually passed at runtime as the bare code.
 */
@JvmInline
internal value class BillingResponse(val code: Int) {
  fun isRecoverableError(): Boolean {
    return setOf(BillingClient.BillingResponseCode.ERROR,
      BillingClient.BillingResponseCode.SERVICE_DISCONNECTED).contains(this.code)
  }

  fun isNonrecoverableError(): Boolean {
    return setOf(BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE,
      BillingClient.BillingResponseCode.BILLING_UNAVAILABLE,
      BillingClient.BillingResponseCode.DEVELOPER_ERROR).contains(this.code)

  }

  /**
   * USER_CANCELED is in this group, so a user backing out of the flow is classed with missing or
   * unsupported items.
   */
  fun isTerribleFailure(): Boolean {
    return setOf(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE,
      BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED,
      BillingClient.BillingResponseCode.ITEM_NOT_OWNED,
      BillingClient.BillingResponseCode.USER_CANCELED).contains(this.code)
  }

  /**
   * Only ITEM_ALREADY_OWNED counts as graceful: the product is already held, so nothing further
   * needs buying.
   */
  fun getCanFailGracefully(): Boolean {
    return code == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED
  }

  fun isOk(): Boolean {
    return code == BillingClient.BillingResponseCode.OK
  }
}
