/*
 * Chooses the view for one block of the sign-field form from its block type. It labels that view
 * with the block name as its tag, which the photo blocks compare against incoming photo messages.
 */
package com.ellezo.remotesign.sign.launch.view.blockview;

import android.content.Context;

import com.ellezo.remotesign.bean.result.SignFieldsResult;

public class BlockFactory {

    public static BlockParent createBlockParent(Context context, SignFieldsResult.BlockInfo blockInfo) {
        if (blockInfo != null) {
            BlockParent blockParent = null;
            switch (blockInfo.getBlockType()) {
                case "text":
                    blockParent = createNormalBlock(context, blockInfo);
                    blockParent.setBlockTag(blockInfo.getBlockName());
                    return blockParent;
                // Only the first field decides. If its key is idCardFront or idCardVerso, the
                // whole block becomes the ID-card grid; otherwise, including for a null or empty
                // field list, it becomes the general photo grid.
                case "img":
                    if (blockInfo.getBlockValue() != null
                            && !blockInfo.getBlockValue().isEmpty()
                            && ("idCardFront".equals(blockInfo.getBlockValue().get(0).getFieldKey())
                            || "idCardVerso".equals(blockInfo.getBlockValue().get(0).getFieldKey()))) {
                        blockParent = createIdListBlock(context, blockInfo);
                    } else {
                        blockParent = createListBlock(context, blockInfo);

                    }
                    blockParent.setBlockTag(blockInfo.getBlockName());
                    return blockParent;
            }

        }
        // A null block or an unknown type yields null, so callers must check before adding the
        // view.
        return null;
    }

    private static BlockParent createNormalBlock(Context context, SignFieldsResult.BlockInfo blockInfo) {
        return new BlockNormalView(context, blockInfo);
    }

    private static BlockParent createIdListBlock(Context context, SignFieldsResult.BlockInfo blockInfo) {
        return new BlockIdListView(context, blockInfo);
    }

    private static BlockParent createListBlock(Context context, SignFieldsResult.BlockInfo blockInfo) {
        return new BlockListView(context, blockInfo);
    }

}
