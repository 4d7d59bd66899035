/*
 * Seven exercise types whose ids run from 0 to 6 in declaration order.
 */
package com.selvirix.pdc.db.entity;

public enum TrivialExerciseTypeEnum {
    TEXT_AND_TEXT                   (0),
    TEXT_IMAGE_AND_TEXT             (1),
    TEXT_AUDIO_AND_TEXT             (2),
    TEXT_AND_IMAGES                 (3),
    TEXT_AND_AUDIOS                 (4),
    TEXT_IMAGE_AND_AUDIOS           (5),
    TEXT_AUDIO_AND_IMAGES           (6);

    private static final TrivialExerciseTypeEnum[] typeValues = TrivialExerciseTypeEnum.values();

    public int id;

    TrivialExerciseTypeEnum(int id){
        this.id = id;
    }

    /**
     * Linear search over the cached values array; ids outside 0..6, such as 7 or -1, return null.
     */
    public static TrivialExerciseTypeEnum parse(int id) {
        TrivialExerciseTypeEnum result = null;

        for(TrivialExerciseTypeEnum item : typeValues){
            if(item.id == id){
                result = item;
                break;
            }
        }
        return result;
    }
}
