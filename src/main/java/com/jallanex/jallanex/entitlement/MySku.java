package com.jallanex.jallanex.entitlement;

/**
 * Supported subscription SKU.
 */
public enum MySku {
    /**
     * The only constant; fromSku matches sku exactly but compares the marketplace ignoring case.
     */
    LEVEL2("p1001", "US");

    /**
     * Factory method to get MySku based on sku and marketplace.
     *
     * @return the matching MySku, or null if none matches
     */
    public static MySku fromSku(String sku, String marketplace) {
        for (MySku mysub : MySku.values()) {
            // A null marketplace matches any entry, so only the sku decides; a null sku never
            // matches and returns null.
            if (mysub.getSku().equals(sku) && (marketplace == null || mysub.getAvailableMarketplace().equalsIgnoreCase(marketplace)))
                return mysub;
        }
        return null;
    }

    private final String sku;

    private final String availableMarketplace;


    public String getSku() {
        return sku;
    }

    public String getAvailableMarketplace() {
        return availableMarketplace;
    }

    MySku(String sku, String availableMarketplace) {
        this.sku = sku;
        this.availableMarketplace = availableMarketplace;
    }


}
