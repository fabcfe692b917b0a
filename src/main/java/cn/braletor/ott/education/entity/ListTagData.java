package cn.braletor.ott.education.entity;

import java.util.List;

public class ListTagData {
    private List<AttributeInfo> attributeInfo;

    public List<AttributeInfo> getAttributeInfo() {
        return attributeInfo;
    }

    public static class AttributeInfo {
        private String field;
        private String keyword;
        private String value;

        public String getField() {
            return field;
        }

        public String getKeyword() {
            return keyword;
        }

        public String getValue() {
            return value;
        }
    }
}
