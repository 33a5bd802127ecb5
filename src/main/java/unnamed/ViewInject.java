package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 界面控件注入注解（net.tsz.afinal.FinalActivity 在 setContentView 之后读取）。
 * id：控件id；click：点击时调用的本Activity方法名（参数为View）；
 * JsonTag：setTextFormJson 时取值的JSON键，可用 "a.b" 表示嵌套对象；
 * noNull：checkNoNull 时要求不能为空；remark：为空时提示用的名称。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
	int id();

	String click() default "";

	String JsonTag() default "";

	boolean noNull() default false;

	String remark() default "";
}
