/*
 * Activity that shows MainMenuFragment without a toolbar; its intent() builds a launch intent
 * through GActivity.intentBuilder.
 */
package com.jallanex.jallanex.mainmenu

import android.content.Intent
import android.os.Bundle
import com.jallanex.jallanex.app.screen.MyActivity
import com.jalsavex.core.screen.GActivity
import com.jalsavex.core.screen.GFragment

class MainMenuScreen : MyActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {

    super.onCreate(savedInstanceState)

    // The fragment passed here comes from createNewIntentFragment, which returns a new
    // MainMenuFragment on each call.
    setFragmentWithoutToolbar(createNewIntentFragment(), savedInstanceState)
  }

  override fun createNewIntentFragment(): GFragment {
    return MainMenuFragment()
  }

  companion object {
    @JvmStatic
    fun intent(): Intent {
      return GActivity.intentBuilder(MainMenuScreen::class).intent
    }
  }
}
