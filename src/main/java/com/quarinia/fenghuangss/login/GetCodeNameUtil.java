/*
 * Looks up the code name for an id by comparing codeId with each item's id turned into a string,
 * so codeId "3" matches id 3. The first match wins, and an empty codeId or no match returns "".
 * The list must be non-null whenever codeId is non-empty.
 */
package com.quarinia.fenghuangss.login;

import com.quarinia.fenghuangss.bean.CourseCategaryTypeInfo;
import com.quarinia.fenghuangss.util.StringUtils;

import java.util.List;

public class GetCodeNameUtil {


    public static String getCodeName(String codeId,List<CourseCategaryTypeInfo> courseCategaryTypeInfoList){
        String codeName="";
        if(!StringUtils.isEmpty(codeId)){
            for (CourseCategaryTypeInfo item:courseCategaryTypeInfoList) {
                String id=""+item.getId();
                if(codeId.equals(id)){
                    codeName=item.getCodeName();
                    break;
                }
            }
        }
        return codeName;
    }


}
