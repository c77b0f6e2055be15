package com.lantarel.shelf;

import java.util.ArrayList;

final class DeleteFilesRunnable implements Runnable {

  private final ArrayList files;

  private DeleteConfirmListener owner;

  DeleteFilesRunnable(DeleteConfirmListener owner, ArrayList files) {

    this.owner = owner;
    this.files = files;
  }

  public final void run() {

    owner.owner.owner.reader.rewriteChapters(files);
    // The refresh message is sent only after rewriteChapters returns, so the rebuilt list reflects
    // the deletions.
    owner.owner.owner.reader.handler.sendEmptyMessage(0);
  }
}
