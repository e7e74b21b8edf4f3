/*
 * Callback that the fragments hand to their adapters so a chosen FileModel is reported.
 */
package com.ixdavia.app.mygallery.interfaces;

import com.ixdavia.app.mygallery.models.FileModel;

public interface FileSelectedListener {
    void onSelected(FileModel fileModel);
}
