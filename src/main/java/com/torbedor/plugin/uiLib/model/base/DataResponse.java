/*
 * Adds a typed body to BaseResponse, and success then needs both code 0 and a non-null body; the
 * copy constructor copies code and message only, leaving body null.
 */
package com.torbedor.plugin.uiLib.model.base;

public class DataResponse<T> extends BaseResponse {

    private T body;

    public DataResponse(){

    }

    public DataResponse(DataResponse response){
        setCode(response.getCode());
        setMsg(response.getMsg());
    }

    public void setBody(T body){
        this.body = body;
    }

    public T getBody(){
        return body;
    }

    public boolean hasBody(){
        return body != null;
    }

    @Override
    public boolean isSuccess() {
        return super.isSuccess() && hasBody();
    }
}
