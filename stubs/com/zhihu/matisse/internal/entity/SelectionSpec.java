/* Stand-in for Matisse (com.zhihu.matisse, not served by the registry): the settings of the picker being opened */
package com.zhihu.matisse.internal.entity;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.ImageEngine;

import java.util.Set;

public final class SelectionSpec {
    private static SelectionSpec sInstance = new SelectionSpec();

    public Set<MimeType> mimeTypeSet = MimeType.ofAll();
    public int themeId;
    public boolean countable;
    public int maxSelectable = 1;
    public boolean originalable;
    /** In MB; 0 means no limit. */
    public int originalMaxSize;
    public ImageEngine imageEngine;

    private SelectionSpec() {
    }

    public static SelectionSpec getInstance() {
        return sInstance;
    }

    public static SelectionSpec getCleanInstance() {
        sInstance = new SelectionSpec();
        return sInstance;
    }
}
