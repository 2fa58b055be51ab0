/*
 * Callback interface with one method that receives a Gson JsonObject.
 */
package com.weldemex.assessment.listener;

import com.google.gson.JsonObject;

public interface UploadSuccessListener {
    void uploadFilesSuccess(JsonObject jsonObject);
}
