// Stand-in for the game's HumanoidModel: head, hat, body, arms and legs, the arm poses, crouching
// and swim amount; setupAnim turns the head to the look and poses each arm by its arm pose.
package net.minecraft.client.model;

import java.util.List;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
    private static final float DEG = (float) Math.PI / 180.0F;

    /** head */
    public final ModelPart f_102808_;
    /** rightArm */
    public final ModelPart f_102811_;
    /** leftArm */
    public final ModelPart f_102812_;
    private final ModelPart hat;
    private final ModelPart body;
    private final ModelPart rightLeg;
    private final ModelPart leftLeg;
    /** leftArmPose */
    public ArmPose f_102815_ = ArmPose.EMPTY;
    /** rightArmPose */
    public ArmPose f_102816_ = ArmPose.EMPTY;
    /** crouching */
    public boolean f_102817_;
    /** swimAmount */
    public float f_102818_;

    public HumanoidModel(ModelPart root) {
        this.f_102808_ = root.getChild("head");
        this.hat = root.getChild("hat");
        this.body = root.getChild("body");
        this.f_102811_ = root.getChild("right_arm");
        this.f_102812_ = root.getChild("left_arm");
        this.rightLeg = root.getChild("right_leg");
        this.leftLeg = root.getChild("left_leg");
    }

    private List<ModelPart> parts() {
        return List.of(f_102808_, hat, body, f_102811_, f_102812_, rightLeg, leftLeg);
    }

    /** setupAnim: head from the look (degrees to radians), arms reset then posed by their arm poses */
    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Only the head and arms are posed here; the game's setupAnim also swings arms and legs
        // with limbSwing and applies crouching and swimming.
        f_102808_.f_104204_ = netHeadYaw * DEG;
        f_102808_.f_104203_ = headPitch * DEG;
        hat.copyFrom(f_102808_);
        for (ModelPart arm : List.of(f_102811_, f_102812_)) {
            arm.f_104203_ = 0.0F;
            arm.f_104204_ = 0.0F;
            arm.f_104205_ = 0.0F;
        }
        // A two-handed pose moves both arms, so it goes last and wins over the other arm's pose.
        boolean rightTwoHanded = f_102816_.twoHanded;
        poseArm(entity, rightTwoHanded ? f_102815_ : f_102816_, !rightTwoHanded);
        poseArm(entity, rightTwoHanded ? f_102816_ : f_102815_, rightTwoHanded);
    }

    private void poseArm(T entity, ArmPose pose, boolean right) {
        ModelPart arm = right ? f_102811_ : f_102812_;
        float side = right ? -1.0F : 1.0F;
        switch (pose) {
            case ITEM -> arm.f_104203_ = -0.31415927F;
            case BLOCK -> {
                arm.f_104203_ = -0.9424779F;
                arm.f_104204_ = side * 0.5235988F;
            }
            case BOW_AND_ARROW -> {
                ModelPart main = right ? f_102811_ : f_102812_;
                ModelPart off = right ? f_102812_ : f_102811_;
                main.f_104204_ = side * 0.1F + f_102808_.f_104204_;
                off.f_104204_ = -side * 0.5F + f_102808_.f_104204_;
                main.f_104203_ = -1.5707964F + f_102808_.f_104203_;
                off.f_104203_ = -1.5707964F + f_102808_.f_104203_;
            }
            case CROSSBOW_CHARGE -> AnimationUtils.m_102086_(f_102811_, f_102812_, entity, right);
            case CROSSBOW_HOLD -> AnimationUtils.m_102097_(f_102811_, f_102812_, f_102808_, right);
            default -> {
            }
        }
    }

    /** copyPropertiesTo(other): swing, arm poses, crouch, swim and every part's rotation */
    public void m_102872_(HumanoidModel<T> other) {
        other.f_102608_ = f_102608_;
        other.f_102815_ = f_102815_;
        other.f_102816_ = f_102816_;
        other.f_102817_ = f_102817_;
        other.f_102818_ = f_102818_;
        List<ModelPart> mine = parts();
        List<ModelPart> theirs = other.parts();
        for (int i = 0; i < mine.size(); i++) {
            theirs.get(i).copyFrom(mine.get(i));
        }
    }

    /** setAllVisible(visible) */
    public void m_8009_(boolean visible) {
        for (ModelPart part : parts()) {
            part.f_104207_ = visible;
        }
    }

    public enum ArmPose {
        EMPTY(false), ITEM(false), BLOCK(false), BOW_AND_ARROW(true), CROSSBOW_CHARGE(true), CROSSBOW_HOLD(true);

        private final boolean twoHanded;

        ArmPose(boolean twoHanded) {
            this.twoHanded = twoHanded;
        }
    }
}
