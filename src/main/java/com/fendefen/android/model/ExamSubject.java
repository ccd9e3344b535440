package com.fendefen.android.model;

import java.io.Serializable;

/**
 * Element type of Exam's subject list; nothing reads its members.
 */
public class ExamSubject implements Serializable {

}
