/*
 * Serializable intent extra holding a module id and a nested assessment whose id is a string,
 * which is parsed to an int before exercises start.
 */
package com.weldemex.kuozhi.core.bean.study.itembank.exercises;

import java.io.Serializable;

public class AssessmentCategory implements Serializable {
    private int module_id;
    private Assessment assessment;

    public int getModuleId() { return module_id; }
    public Assessment getAssessment() { return assessment; }

    public static class Assessment implements Serializable {
        private String id;

        public String getId() { return id; }
    }
}
