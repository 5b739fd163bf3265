/*
 * Plain data model whose nested beans match the shape of a face detection reply: top-level status
 * fields (cached, error_code, error_msg, log_id, timestamp) and a result holding a face count and
 * a per-face list. Each face carries age, beauty, face probability, a token and nested beans for
 * angle, eye status, expression, gender and location. Field names keep snake_case keys, so a
 * mapper that binds by field name, such as Gson, fills them directly; renaming a field changes the
 * key it binds to.
 */
package com.melrolix.wdbbw.ai.fcr;

import java.util.List;

public class BaiduFcrResult {

    /**
     * Primitive fields here default to 0 when never set, so a 0 can't be told apart from a missing
     * key.
     */
    public int cached;
    public int error_code;
    public String error_msg;
    public long log_id;
    /**
     * result is null until set; check it before reading face data.
     */
    public ResultBean result;
    /**
     * As an int, timestamp holds values up to 2,147,483,647.
     */
    public int timestamp;

    public int getCached() {
        return cached;
    }

    public int getError_code() {
        return error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public long getLog_id() {
        return log_id;
    }

    public ResultBean getResult() {
        return result;
    }

    public int getTimestamp() {
        return timestamp;
    }

    /**
     * Setters store values as given with no validation.
     */
    public void setCached(int cached) {
        this.cached = cached;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public void setLog_id(long log_id) {
        this.log_id = log_id;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * face_num and face_list are set independently, so nothing here keeps face_num equal to the
     * list's size.
     */
    public static class ResultBean {

        public int face_num;
        public List<FaceListBean> face_list;

        /**
         * Returns the stored list reference; null until set.
         */
        public List<FaceListBean> getFace_list() {
            return face_list;
        }

        public int getFace_num() {
            return face_num;
        }

        public void setFace_list(List<FaceListBean> face_list) {
            this.face_list = face_list;
        }

        public void setFace_num(int face_num) {
            this.face_num = face_num;
        }

        /**
         * One detected face; its nested beans are null until set, while age, beauty and
         * face_probability default to 0.
         */
        public static class FaceListBean {

            public int age;
            public AngleBean angle;
            public double beauty;
            public EyeStatusBean eye_status;
            public ExpressionBean expression;
            public double face_probability;
            public String face_token;
            public GenderBean gender;
            public LocationBean location;

            public int getAge() {
                return age;
            }

            public AngleBean getAngle() {
                return angle;
            }

            public double getBeauty() {
                return beauty;
            }

            public EyeStatusBean getEye_status() {
                return eye_status;
            }

            public ExpressionBean getExpression() {
                return expression;
            }

            public double getFace_probability() {
                return face_probability;
            }

            public String getFace_token() {
                return face_token;
            }

            public GenderBean getGender() {
                return gender;
            }

            public LocationBean getLocation() {
                return location;
            }

            public void setAge(int age) {
                this.age = age;
            }

            public void setAngle(AngleBean angle) {
                this.angle = angle;
            }

            public void setBeauty(double beauty) {
                this.beauty = beauty;
            }

            public void setEye_status(EyeStatusBean eye_status) {
                this.eye_status = eye_status;
            }

            public void setExpression(ExpressionBean expression) {
                this.expression = expression;
            }

            public void setFace_probability(double face_probability) {
                this.face_probability = face_probability;
            }

            public void setFace_token(String face_token) {
                this.face_token = face_token;
            }

            public void setGender(GenderBean gender) {
                this.gender = gender;
            }

            public void setLocation(LocationBean location) {
                this.location = location;
            }

            /**
             * Pitch, roll and yaw as doubles; no range is enforced here.
             */
            public static class AngleBean {

                public double pitch;
                public double roll;
                public double yaw;

                public double getPitch() {
                    return pitch;
                }

                public double getRoll() {
                    return roll;
                }

                public double getYaw() {
                    return yaw;
                }

                public void setPitch(double pitch) {
                    this.pitch = pitch;
                }

                public void setRoll(double roll) {
                    this.roll = roll;
                }

                public void setYaw(double yaw) {
                    this.yaw = yaw;
                }
            }

            /**
             * One double per eye, left and right, with no range check here.
             */
            public static class EyeStatusBean {

                public double left_eye;
                public double right_eye;

                public double getLeft_eye() {
                    return left_eye;
                }

                public double getRight_eye() {
                    return right_eye;
                }

                public void setLeft_eye(double left_eye) {
                    this.left_eye = left_eye;
                }

                public void setRight_eye(double right_eye) {
                    this.right_eye = right_eye;
                }
            }

            /**
             * ExpressionBean and GenderBean share one shape, a String type and a double
             * probability; the type labels are not checked here.
             */
            public static class ExpressionBean {

                public double probability;
                public String type;

                public double getProbability() {
                    return probability;
                }

                public String getType() {
                    return type;
                }

                public void setProbability(double probability) {
                    this.probability = probability;
                }

                public void setType(String type) {
                    this.type = type;
                }
            }

            /**
             * Same shape as ExpressionBean but a separate class, so a value of one can't be
             * assigned to the other.
             */
            public static class GenderBean {

                public double probability;
                public String type;

                public double getProbability() {
                    return probability;
                }

                public String getType() {
                    return type;
                }

                public void setProbability(double probability) {
                    this.probability = probability;
                }

                public void setType(String type) {
                    this.type = type;
                }
            }

            /**
             * Face box with left, top, width and height as doubles and rotation as an int.
             */
            public static class LocationBean {

                public double height;
                public double left;
                public int rotation;
                public double top;
                public double width;

                public double getHeight() {
                    return height;
                }

                public double getLeft() {
                    return left;
                }

                public int getRotation() {
                    return rotation;
                }

                public double getTop() {
                    return top;
                }

                public double getWidth() {
                    return width;
                }

                /**
                 * Takes an int that widens to double, so setHeight(120) stores 120.0; a fractional
                 * height can be set only through the public field.
                 */
                public void setHeight(int height) {
                    this.height = height;
                }

                /**
                 * The only box setter that takes a double, so setLeft(10.5) keeps the fraction
                 * while setTop(10) stores 10.0.
                 */
                public void setLeft(double left) {
                    this.left = left;
                }

                /**
                 * rotation is an int in both the field and the setter.
                 */
                public void setRotation(int rotation) {
                    this.rotation = rotation;
                }

                /**
                 * Like setHeight, the int argument is widened into the double field.
                 */
                public void setTop(int top) {
                    this.top = top;
                }

                /**
                 * Same int-to-double widening as setHeight and setTop.
                 */
                public void setWidth(int width) {
                    this.width = width;
                }
            }
        }
    }
}
