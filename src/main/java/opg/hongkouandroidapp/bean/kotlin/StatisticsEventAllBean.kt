/*
 * Holds an overall event total alongside five further counts named by short codes.
 */
package opg.hongkouandroidapp.bean.kotlin

data class StatisticsEventAllBean (val total : Int
                                   ,val jdwcz : Int
                                   ,val cs : Int
                                   ,val ybj : Int
                                   ,val czwja : Int
                                   ,val bjwjd : Int)
