/*
 * Decides which store handles purchases by checking the installing app's package name, which is
 * exposed through one shared instance from manager().
 */
package com.jallanex.jallanex.app

import com.jalsavex.core.utils.Res

class Iap {
    fun supportsAmazon(): Boolean {
        val installerPackageName = 
            Res.getContext()
               .getPackageManager()
                
               .getInstallerPackageName(Res.getContext()
               .getPackageName())
        // A null installer name counts as not Amazon, so the splash screen falls back to Play
        // billing.
        return (installerPackageName != null) &&
                installerPackageName.startsWith("com.amazon")
    }
    
    companion object {
        @JvmStatic
        private val INSTANCE = Iap()
        
        // Return the IAB manager singleton
        fun manager(): Iap { 
            return INSTANCE 
        }
    }
}
