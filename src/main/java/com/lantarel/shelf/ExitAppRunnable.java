/*
 * When run, sends the exit request to AppUtils.appExitUrl through NetworkXmlLoader, tagged
 * "exitApp" and passing the page along.
 */
package com.lantarel.shelf;

import com.norvilor.AppUtils;
import com.norvilor.NetworkXmlLoader;

final class ExitAppRunnable implements Runnable {
  private ShelfFramePage page;

  ExitAppRunnable(ShelfFramePage page){
    this.page = page;
  }

  public final void run() {
    new NetworkXmlLoader(AppUtils.appExitUrl, null, "exitApp", page);
  }
}
