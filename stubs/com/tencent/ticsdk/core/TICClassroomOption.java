// Stand-in for the Tencent TIC SDK's TICClassroomOption: in-process working replacement; see README.
package com.tencent.ticsdk.core;

import com.tencent.teduboard.TEduBoardController;

public class TICClassroomOption {
    public int classId = -1;
    public TEduBoardController.TEduBoardCallback boardCallback;
    public TEduBoardController.TEduBoardInitParam boardInitPara;
}
