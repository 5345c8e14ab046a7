package a.day.king.out.constant;

/**
 * Guide types are numbered 1 to 5 without gaps.
 */
public interface IOutFunctionType {

    int FUNCTION_GUIDE_1 = 1;

    int FUNCTION_GUIDE_2 = 2;

    int FUNCTION_GUIDE_3 = 3;

    int FUNCTION_GUIDE_4 = 4;

    int FUNCTION_GUIDE_5 = 5;

}
