/*
 * Turns one sign-field description into an input view. Text fields become TextInputView, or
 * IdInputView for the clientName and clientIdCard keys, and select fields become SelectInputView.
 */
package com.ellezo.remotesign.sign.launch.view.blockview;

import android.content.Context;

import com.ellezo.remotesign.bean.result.SignFieldsResult;

class BlockChildFactory {
    static BlockChild createBlockChild(Context context, SignFieldsResult.FieldInfo fieldInfo){
        if(fieldInfo!=null){
            switch (fieldInfo.getFieldType()){
                case "text":return createTextInput(context,fieldInfo);
                case "select":return createSelectInput(context,fieldInfo);
            }

        }
        // A null field, or any type other than text or select, gives null, which BlockNormalView
        // skips. The type itself must be non-null, because a string switch dereferences it.
        return null;
    }

    private static BlockChild createTextInput(Context context,SignFieldsResult.FieldInfo fieldInfo){
        if(!"clientName".equals(fieldInfo.getFieldKey())&&!"clientIdCard".equals(fieldInfo.getFieldKey())){
            return new TextInputView(context,fieldInfo);
        }else{
            return new IdInputView(context,fieldInfo);
        }
    }

    private static BlockChild createSelectInput(Context context,SignFieldsResult.FieldInfo fieldInfo){
        return new SelectInputView(context,fieldInfo);
    }
}
