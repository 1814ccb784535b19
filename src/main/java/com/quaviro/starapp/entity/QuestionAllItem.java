/*
 * Plain holder that pairs a question detail entity with a date and a show-more marker; it has no
 * parsing or logic of its own.
 */
package com.quaviro.starapp.entity;

public class QuestionAllItem {
    private QuestionDateDetailEntity questionEntity;
    private QuestionMoreItem questionMoreItem;
    private long date;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public QuestionMoreItem getQuestionMoreItem() {
        return questionMoreItem;
    }

    public void setQuestionMoreItem(QuestionMoreItem questionMoreItem) {
        this.questionMoreItem = questionMoreItem;
    }

    public QuestionDateDetailEntity getQuestionEntity() {
        return questionEntity;
    }

    public void setQuestionEntity(QuestionDateDetailEntity questionEntity) {
        this.questionEntity = questionEntity;
    }

    /**
     * Inner, not static, class: an instance needs an enclosing QuestionAllItem, created as
     * outer.new QuestionMoreItem(), and its date is kept apart from the outer date.
     */
    public class QuestionMoreItem {
        private long date;
        private boolean isShowMore;

        public long getDate() {
            return date;
        }

        public void setDate(long date) {
            this.date = date;
        }

        public boolean isShowMore() {
            return isShowMore;
        }

        public void setShowMore(boolean isShowMore) {
            this.isShowMore = isShowMore;
        }
    }
}
